/*
 * Declares the hook that supplies a CalendarFragment's dependencies through
 * injectCalendarFragment.
 */
package com.dranelia.method.ui.calendar.calendar;

public interface CalendarFragment_GeneratedInjector {
  void injectCalendarFragment(CalendarFragment calendarFragment);
}
