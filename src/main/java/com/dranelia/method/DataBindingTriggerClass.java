package com.dranelia.method;

/**
 * Trigger DataBinding code generation.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DataBindingTriggerClass {}
