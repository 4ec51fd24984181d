/*
 * Stand-in for the native library "safety" (libsafety.so) that com.velrinor.lib.safety.LSafety
 * loads; the real one is not available. It reports the install as intact and decodes no licence,
 * ever, so nobody is licensed. Built by the Maven build (see pom.xml) with the JDK's JNI headers.
 */
#include <jni.h>

JNIEXPORT jobjectArray JNICALL
Java_com_velrinor_lib_safety_LSafety_getObjs(JNIEnv *env, jclass cls, jbyteArray data, jstring key) {
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_velrinor_lib_safety_LSafety_sq(JNIEnv *env, jclass cls) {
    return 0;
}
