/*
 * Success or failure flag that AsyncDbTask sets on a DbResult.
 */
package com.syvetra.pandaav.eventlog;

public enum DbResultCode {
    DBOPERATION_RESULT_OK,
    DBOPERATION_RESULT_ERROR
}
