/*
 * Stand-in for the Umeng update host service (not served by any registry): the description of an
 * update; the stand-in never has one.
 */
package com.umeng.update;

public class UpdateResponse {
}
