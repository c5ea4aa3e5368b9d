/*
 * Four named widget actions, with no fields or behavior.
 */
package com.weather.v360.widgets.base;

public enum WidgetAction {

	GlobalOptions,
	WidgetOptions,
	WidgetAdded,	
	OpenIntroUI
}
