/*
 * A plain holder with no logic; the fields start as false or null until the caller fills them.
 */
package com.brabero.zgws.utils;

/**
 * The device identifiers that DemoHelper sends to Unity; Gson writes each field under its name.
 */
public class idsClass {
    public boolean support;
    public boolean limit;
    public String OAID;
    public String VAID;
    public String AAID;
    public String OAID_New;
}
