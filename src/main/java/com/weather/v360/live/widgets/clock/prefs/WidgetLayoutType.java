/*
 * Lists widget layout variants as bare constants with no fields or behaviour.
 */
package com.weather.v360.live.widgets.clock.prefs;

enum WidgetLayoutType {
    WidgetSimple, Widget2x1, Widget3x2, Widget4x2_noclock, Widget4x2, Widget4x3, Widget4x3Circle
}
