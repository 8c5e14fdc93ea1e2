// Stand-in for the picker wheels library (not served by Maven here): the wheel's divider styles
// that the app's picker configuration chooses from.
package com.contrarywind.view;

public class WheelView {
    public enum DividerType {
        FILL, WRAP
    }
}
