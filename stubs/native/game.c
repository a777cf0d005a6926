/*
 * Stand-in for the game's C++ side: every native callback of OneAdManager and
 * OnePaymentChannelManager writes its name and arguments to the Android log (tag "GameNative"),
 * so that what reaches the game can be seen.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameNative"), (*env)->NewStringUTF(env, line));
}

/* Logs "name(prefix text)", where text is the Java string (or null). */
static void logCall(JNIEnv *env, const char *name, const char *prefix, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    const char *shown = chars ? chars : "null";
    size_t size = strlen(name) + strlen(prefix) + strlen(shown) + 3;
    char *line = malloc(size);
    snprintf(line, size, "%s(%s%s)", name, prefix, shown);
    logLine(env, line);
    free(line);
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

static void logInt(JNIEnv *env, const char *name, jint value, jstring text) {
    char prefix[24];
    snprintf(prefix, sizeof prefix, "%d, ", (int) value);
    logCall(env, name, prefix, text);
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnInterstitialAdFinished(JNIEnv *env, jclass cls, jstring channelName) {
    logCall(env, "NativeOnInterstitialAdFinished", "", channelName);
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdBegin(JNIEnv *env, jclass cls) {
    logLine(env, "NativeOnVideoAdBegin()");
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdEnd(JNIEnv *env, jclass cls) {
    logLine(env, "NativeOnVideoAdEnd()");
}

JNIEXPORT void JNICALL Java_com_solvobex_ads_OneAdManager_NativeOnVideoAdFinished(JNIEnv *env, jclass cls, jstring channelName, jstring rewardKey, jboolean isSkipped) {
    const char *channel = channelName ? (*env)->GetStringUTFChars(env, channelName, NULL) : NULL;
    size_t size = (channel ? strlen(channel) : 4) + 10;
    char *prefix = malloc(size);
    snprintf(prefix, size, "%s, %s, ", channel ? channel : "null", isSkipped ? "true" : "false");
    logCall(env, "NativeOnVideoAdFinished", prefix, rewardKey);
    free(prefix);
    if (channel) {
        (*env)->ReleaseStringUTFChars(env, channelName, channel);
    }
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeDidCompletedTransaction(JNIEnv *env, jclass cls, jint result, jstring errorMsg) {
    logInt(env, "NativeDidCompletedTransaction", result, errorMsg);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnGetProductList(JNIEnv *env, jclass cls, jstring products) {
    logCall(env, "NativeOnGetProductList", "", products);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnGetUnverifiedReceiptList(JNIEnv *env, jclass cls, jstring receipts) {
    logCall(env, "NativeOnGetUnverifiedReceiptList", "", receipts);
}

JNIEXPORT void JNICALL Java_com_solvobex_payment_OnePaymentChannelManager_NativeOnConsumeTransaction(JNIEnv *env, jclass cls, jint result) {
    char line[64];
    snprintf(line, sizeof line, "NativeOnConsumeTransaction(%d)", (int) result);
    logLine(env, line);
}
