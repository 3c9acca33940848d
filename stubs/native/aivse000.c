/* Stand-in for libaivse000.so, the scan engine core that ScannerBase loads: the byte-signature search that com.mivelor.av.jvse.engine.VseEngine (stubs/) calls. */
#include <jni.h>
#include <string.h>

/*
 * VseEngine.find(byte[] data, int length, byte[] patterns, int[] ends): the patterns lie one
 * after another in patterns, pattern i ending at ends[i]. Returns the index of the pattern found
 * at the lowest position of data[0..length), the lower index first at the same position, or -1.
 */
JNIEXPORT jint JNICALL Java_com_mivelor_av_jvse_engine_VseEngine_find(JNIEnv *env, jclass cls, jbyteArray data,
		jint length, jbyteArray patterns, jintArray ends)
{
	jint count = (*env)->GetArrayLength(env, ends);
	jint found = -1;
	jint pos, i, start, len;
	jint *end = (*env)->GetIntArrayElements(env, ends, NULL);
	jbyte *pat = (*env)->GetByteArrayElements(env, patterns, NULL);
	jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);

	if (end != NULL && pat != NULL && buf != NULL) {
		if (length > (*env)->GetArrayLength(env, data))
			length = (*env)->GetArrayLength(env, data);
		for (pos = 0; pos < length && found < 0; pos++) {
			start = 0;
			for (i = 0; i < count; i++) {
				len = end[i] - start;
				if (len > 0 && pos + len <= length && buf[pos] == pat[start]
						&& memcmp(buf + pos, pat + start, len) == 0) {
					found = i;
					break;
				}
				start = end[i];
			}
		}
	}
	if (buf != NULL)
		(*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
	if (pat != NULL)
		(*env)->ReleaseByteArrayElements(env, patterns, pat, JNI_ABORT);
	if (end != NULL)
		(*env)->ReleaseIntArrayElements(env, ends, end, JNI_ABORT);
	return found;
}
