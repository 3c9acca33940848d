package com.mivelor.urlf.example;

import com.mivelor.urlf.UrlfServiceBase;

/**
 * An app's URL filter service: the SDK's base service, showing ExampleBlockedActivity for a blocked URL.
 */
public class ExampleUrlfService extends UrlfServiceBase<ExampleBlockedActivity> {
}
