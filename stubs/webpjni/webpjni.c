/*
 * Stand-in for the native "webpjni" library that com.briralor.libwebp.WebP loads: encodes a
 * Bitmap's pixels as lossy WebP at the given quality with Debian's libwebp. It reads the bitmap
 * through getWidth, getHeight and getPixels, so it works on any Bitmap the host gives.
 */
#include <jni.h>
#include <stdlib.h>
#include <webp/encode.h>

JNIEXPORT jbyteArray JNICALL
Java_com_briralor_libwebp_WebP_encode(JNIEnv *env, jclass cls, jobject bitmap, jint quality) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (pixels == NULL) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
                           pixels, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    /* Android's ARGB ints to the RGBA bytes libwebp takes */
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    uint8_t *rgba = malloc((size_t) width * height * 4);
    for (jint i = 0; i < width * height; i++) {
        rgba[i * 4] = (argb[i] >> 16) & 0xff;
        rgba[i * 4 + 1] = (argb[i] >> 8) & 0xff;
        rgba[i * 4 + 2] = argb[i] & 0xff;
        rgba[i * 4 + 3] = (argb[i] >> 24) & 0xff;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);

    uint8_t *output = NULL;
    size_t size = WebPEncodeRGBA(rgba, width, height, width * 4, (float) quality, &output);
    free(rgba);
    if (size == 0) {
        return NULL;
    }

    jbyteArray result = (*env)->NewByteArray(env, (jsize) size);
    (*env)->SetByteArrayRegion(env, result, 0, (jsize) size, (const jbyte *) output);
    WebPFree(output);
    return result;
}
