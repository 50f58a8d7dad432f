/*
 * Working replacement for xUtils' database annotations (com.lidroid.xutils, not served by any
 * registry). The app uses them as metadata only; nothing reads them at run time.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
