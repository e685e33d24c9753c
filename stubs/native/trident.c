/*
 * Stand-in for the native Trident engine, which is not available here. It implements the natives
 * that the Java side calls, writing each call and its arguments to android.util.Log under the tag
 * "TridentEngine", and marks the engine as started when it is loaded.
 */
#include <stdarg.h>
#include <stdio.h>
#include "com_linecorp_trident_android_TridentNative.h"
#include "com_linecorp_LGFARMKR_AppCallback.h"

static void say(JNIEnv *env, const char *format, ...) {
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "TridentEngine"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    say(env, "loaded");
    jclass trident = (*env)->FindClass(env, "com/linecorp/trident/android/TridentNative");
    jmethodID setStarted = (*env)->GetStaticMethodID(env, trident, "setStarted", "(Z)V");
    (*env)->CallStaticVoidMethod(env, trident, setStarted, JNI_TRUE);
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeOnAndroidUiThread(
        JNIEnv *env, jclass cls, jlong data) {
    say(env, "nativeOnAndroidUiThread %lld", (long long) data);
}

JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeOnActivityEnterBackground(
        JNIEnv *env, jclass cls) {
    say(env, "nativeOnActivityEnterBackground");
}

JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeOnActivityPaused(
        JNIEnv *env, jclass cls) {
    say(env, "nativeOnActivityPaused");
}

JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeOnActivityResume(
        JNIEnv *env, jclass cls) {
    say(env, "nativeOnActivityResume");
}

JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeRegisterPlugin(
        JNIEnv *env, jclass cls, jstring plugin) {
    const char *name = (*env)->GetStringUTFChars(env, plugin, NULL);
    say(env, "nativeRegisterPlugin %s", name);
    (*env)->ReleaseStringUTFChars(env, plugin, name);
}

/* The result's Intent is written as its URI, which holds its action and extras. */
JNIEXPORT void JNICALL Java_com_linecorp_trident_android_TridentNative_nativeOnActivityResult(
        JNIEnv *env, jclass cls, jint requestCode, jint resultCode, jobject data) {
    const char *uri = "null";
    jstring text = NULL;
    if (data != NULL) {
        jmethodID toUri = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, data), "toUri", "(I)Ljava/lang/String;");
        text = (jstring) (*env)->CallObjectMethod(env, data, toUri, 0);
        uri = (*env)->GetStringUTFChars(env, text, NULL);
    }
    say(env, "nativeOnActivityResult %d %d %s", requestCode, resultCode, uri);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, uri);
    }
}

JNIEXPORT void JNICALL Java_com_linecorp_LGFARMKR_AppCallback_onCheatingOrRooting(
        JNIEnv *env, jclass cls, jint type) {
    say(env, "onCheatingOrRooting %d", type);
}
