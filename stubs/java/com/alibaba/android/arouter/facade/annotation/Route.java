/*
 * Stand-in for ARouter's @Route (com.alibaba.android.arouter). The served arouter-api finds its
 * routes by scanning the APK's dex files or through a Gradle plugin, neither of which exists under
 * Robolectric; here the annotation is kept at run time and read from the manifest's activities.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
