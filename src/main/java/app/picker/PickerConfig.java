/*
 * Holds every setting for a wheel picker, either an options picker or a time picker, as public
 * mutable fields with defaults and no checks. The constructor only picks the layout resource from
 * the picker type. Every other setting is made by assigning fields directly, and untouched fields
 * keep the defaults below. Object fields such as context, decorView, the listeners, labels, texts
 * and calendars start null.
 */
package app.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import com.bigkoo.pickerview.listener.CustomLayoutListener;
import com.bigkoo.pickerview.listener.OptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OptionsSelectListener;
import com.bigkoo.pickerview.listener.TimeSelectChangeListener;
import com.bigkoo.pickerview.listener.TimeSelectListener;

import java.util.Calendar;

public class PickerConfig {
    /**
     * These are the picker kinds the constructor accepts. Only TYPE_OPTIONS is tested, so any
     * other value selects the time layout.
     */
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

    public static final int DEFAULT_BLUE_COLOR = 0xFF057DFF;
    public static final int DEFAULT_BACKGROUND_COLOR = 0xFFF5F5F5;
    public static final int DEFAULT_BLACK_COLOR = 0xFF000000;
    public static final int DEFAULT_WHITE_COLOR = 0xFFFFFFFF;

    public Context context;
    public ViewGroup decorView;
    public int layoutResId;
    public boolean isDialogMode;

    public OptionsSelectListener optionsSelectListener;
    public TimeSelectListener timeSelectListener;
    public View.OnClickListener confirmClickListener;
    public OptionsSelectChangeListener optionsSelectChangeListener;
    public TimeSelectChangeListener timeSelectChangeListener;
    public CustomLayoutListener customLayoutListener;

    public String optionLabel1;
    public String optionLabel2;
    public String optionLabel3;
    /**
     * These are the starting indexes of the three option wheels, and each stays 0 unless set.
     */
    public int option1;
    public int option2;
    public int option3;
    public int optionOffset1;
    public int optionOffset2;
    public int optionOffset3;
    public boolean cyclic1 = false;
    public boolean cyclic2 = false;
    public boolean cyclic3 = false;
    public boolean restoreItem = false;

    /**
     * Holds six flags: the first three start true and the last three start false.
     */
    public boolean[] typeFlags = {true, true, true, false, false, false};
    /**
     * These calendars start null, and nothing in this class relates them to startYear or endYear.
     */
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    public int startYear;
    public int endYear;
    public boolean cyclicTime = false;
    public boolean isLunar = false;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHour;
    public String labelMinute;
    public String labelSecond;
    public int offsetYear;
    public int offsetMonth;
    public int offsetDay;
    public int offsetHour;
    public int offsetMinute;
    public int offsetSecond;

    public int gravity = Gravity.CENTER;
    public String submitText;
    public String cancelText;
    public String titleText;
    /**
     * Colors are packed ARGB ints, and submit and cancel share the same default constant.
     */
    public int submitColor = DEFAULT_BLUE_COLOR;
    public int cancelColor = DEFAULT_BLUE_COLOR;
    public int titleColor = DEFAULT_BLACK_COLOR;
    public int wheelBackgroundColor = DEFAULT_WHITE_COLOR;
    public int titleBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    /**
     * Text sizes are plain ints: 17 for the buttons and 18 for both the title and the wheel
     * content.
     */
    public int buttonTextSize = 17;
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int outsideColor = -1;
    public float lineSpacingMultiplier = 1.6F;
    /**
     * isCancelable starts true while isOutsideCancelable starts false; they are set independently.
     */
    public boolean isCancelable = true;
    public boolean isCenterLabel = false;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int itemsVisibleCount = 9;
    public boolean isOutsideCancelable = false;

    public PickerConfig(int pickerType) {
        // For example, new PickerConfig(TYPE_OPTIONS) uses R.layout.pickerview_options, while
        // TYPE_TIME, or an unlisted value such as 0, falls through to R.layout.pickerview_time.
        if (pickerType == TYPE_OPTIONS) {
            layoutResId = R.layout.pickerview_options;
        } else {
            layoutResId = R.layout.pickerview_time;
        }
    }


}
