/*
 * Stand-in for the SecuritySimple native library behind com.rennolix.app.util.SecurityUtil.
 * It implements the TV API's protocol encoding: encodeServer XORs the UTF-8 bytes with a rolling
 * key and writes them as Base64; decodeServer reverses it, so decodeServer(encodeServer(x)) is x.
 * The stand-in server encodes its TV API reply with the same scheme.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "tivi990";
static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static void xor_key(unsigned char *data, size_t len) {
	size_t k = strlen(KEY);
	for (size_t i = 0; i < len; i++) {
		data[i] ^= (unsigned char) KEY[i % k];
	}
}

static int b64_value(char c) {
	const char *p = c ? strchr(B64, c) : NULL;
	return p ? (int) (p - B64) : -1;
}

JNIEXPORT jstring JNICALL Java_com_rennolix_app_util_SecurityUtil_encodeServer(JNIEnv *env, jclass cls, jstring input) {
	if (input == NULL) {
		return NULL;
	}
	jsize len = (*env)->GetStringUTFLength(env, input);
	const char *text = (*env)->GetStringUTFChars(env, input, NULL);
	unsigned char *data = malloc(len + 1);
	memcpy(data, text, len);
	(*env)->ReleaseStringUTFChars(env, input, text);
	xor_key(data, len);
	char *out = malloc(4 * ((len + 2) / 3) + 1);
	size_t o = 0;
	for (jsize i = 0; i < len; i += 3) {
		unsigned int n = data[i] << 16;
		if (i + 1 < len) n |= data[i + 1] << 8;
		if (i + 2 < len) n |= data[i + 2];
		out[o++] = B64[(n >> 18) & 63];
		out[o++] = B64[(n >> 12) & 63];
		out[o++] = i + 1 < len ? B64[(n >> 6) & 63] : '=';
		out[o++] = i + 2 < len ? B64[n & 63] : '=';
	}
	out[o] = 0;
	jstring result = (*env)->NewStringUTF(env, out);
	free(data);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_rennolix_app_util_SecurityUtil_decodeServer(JNIEnv *env, jclass cls, jstring input) {
	if (input == NULL) {
		return NULL;
	}
	const char *text = (*env)->GetStringUTFChars(env, input, NULL);
	size_t len = strlen(text);
	unsigned char *data = malloc(len * 3 / 4 + 4);
	size_t o = 0;
	unsigned int n = 0;
	int bits = 0;
	for (size_t i = 0; i < len; i++) {
		int v = b64_value(text[i]);
		if (v < 0) {
			continue;
		}
		n = (n << 6) | v;
		bits += 6;
		if (bits >= 8) {
			bits -= 8;
			data[o++] = (n >> bits) & 0xFF;
		}
	}
	(*env)->ReleaseStringUTFChars(env, input, text);
	xor_key(data, o);
	data[o] = 0;
	jstring result = (*env)->NewStringUTF(env, (const char *) data);
	free(data);
	return result;
}
