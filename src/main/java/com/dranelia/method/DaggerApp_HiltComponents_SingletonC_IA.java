/*
 * Empty final class in the app package, with no fields or methods.
 */
package com.dranelia.method;

public final class DaggerApp_HiltComponents_SingletonC_IA {

}
