// Stand-in for the picker wheels library (not served by Maven here): a listener type that the
// app's picker configuration holds; nothing in the app calls it.
package com.bigkoo.pickerview.listener;

public interface OptionsSelectChangeListener {
}
