/*
 * Stand-in for the native part of a photo-filter library that is not served here.
 * The app only loads it (System.loadLibrary("NativeImageProcessor")) and declares no native
 * method; its filters are its own Kotlin code. The build compiles this file with gcc to
 * target/native/libNativeImageProcessor.so.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
