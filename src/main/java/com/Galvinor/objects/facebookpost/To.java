/*
 * Declares no fields, so Gson skips every key of a JSON object bound to it.
 */
package com.Galvinor.objects.facebookpost;

public class To {
}
