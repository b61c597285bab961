/*
 * Minimal error contract: a numeric code plus readable text.
 */
package com.emc.clariion.arrayComms.cimapi;

public interface IError
{
    public int getErrorCode();
    public String getErrorString();
}
