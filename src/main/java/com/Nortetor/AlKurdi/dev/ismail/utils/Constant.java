/*
 * A single process-wide static flag with no synchronization; it starts as false in every new
 * process.
 */
package com.Nortetor.AlKurdi.dev.ismail.utils;

public class Constant {

    // Set by the screens while one of them is open.
    public static boolean is_app_open = false;
}
