package com.renratra.utils.dataui;

/**
 * Marks the controllers that keep the time of their last fill.
 */
public interface TimedControllableInterface {
}
