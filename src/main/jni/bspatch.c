/*
 * PatchUtils.patch: applies a BSDIFF40 patch (as written by bsdiff) to oldZip and writes newZip.
 * Returns 0 on success, non-zero on any failure.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static long offtin(const unsigned char *buf) {
    long y = buf[7] & 0x7F;
    for (int i = 6; i >= 0; i--) {
        y = y * 256 + buf[i];
    }
    return (buf[7] & 0x80) ? -y : y;
}

static unsigned char *read_file(const char *path, long *size) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    *size = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(*size + 1);
    if (buf != NULL && fread(buf, 1, *size, f) != (size_t) *size) {
        free(buf);
        buf = NULL;
    }
    fclose(f);
    return buf;
}

/* Opens a bzip2 stream over the patch file, starting at offset. */
static BZFILE *open_block(const char *path, long offset, FILE **f) {
    int err;
    *f = fopen(path, "rb");
    if (*f == NULL || fseek(*f, offset, SEEK_SET) != 0) return NULL;
    return BZ2_bzReadOpen(&err, *f, 0, 0, NULL, 0);
}

static int read_block(BZFILE *bz, unsigned char *buf, long len) {
    int err = BZ_OK;
    if (len == 0) return 0;
    int n = BZ2_bzRead(&err, bz, buf, (int) len);
    return (n == len && (err == BZ_OK || err == BZ_STREAM_END)) ? 0 : -1;
}

static int bspatch(const char *old_path, const char *new_path, const char *patch_path) {
    unsigned char header[32], buf[8];
    long old_size;
    int result = -1, err;
    FILE *pf = fopen(patch_path, "rb");
    if (pf == NULL) return -1;
    size_t header_size = fread(header, 1, 32, pf);
    fclose(pf);
    if (header_size < 32 || memcmp(header, "BSDIFF40", 8) != 0) return -1;
    long ctrl_len = offtin(header + 8), data_len = offtin(header + 16), new_size = offtin(header + 24);
    if (ctrl_len < 0 || data_len < 0 || new_size < 0) return -1;

    unsigned char *old = read_file(old_path, &old_size);
    unsigned char *new = malloc(new_size + 1);
    FILE *cf = NULL, *df = NULL, *ef = NULL;
    BZFILE *ctrl = open_block(patch_path, 32, &cf);
    BZFILE *diff = open_block(patch_path, 32 + ctrl_len, &df);
    BZFILE *extra = open_block(patch_path, 32 + ctrl_len + data_len, &ef);
    if (old == NULL || new == NULL || ctrl == NULL || diff == NULL || extra == NULL) goto done;

    long old_pos = 0, new_pos = 0;
    while (new_pos < new_size) {
        long ctrl_values[3];
        for (int i = 0; i < 3; i++) {
            if (read_block(ctrl, buf, 8) != 0) goto done;
            ctrl_values[i] = offtin(buf);
        }
        if (ctrl_values[0] < 0 || ctrl_values[1] < 0 || new_pos + ctrl_values[0] > new_size) goto done;
        if (read_block(diff, new + new_pos, ctrl_values[0]) != 0) goto done;
        for (long i = 0; i < ctrl_values[0]; i++) {
            if (old_pos + i >= 0 && old_pos + i < old_size) new[new_pos + i] += old[old_pos + i];
        }
        new_pos += ctrl_values[0];
        old_pos += ctrl_values[0];
        if (new_pos + ctrl_values[1] > new_size) goto done;
        if (read_block(extra, new + new_pos, ctrl_values[1]) != 0) goto done;
        new_pos += ctrl_values[1];
        old_pos += ctrl_values[2];
    }

    FILE *out = fopen(new_path, "wb");
    if (out != NULL) {
        result = fwrite(new, 1, new_size, out) == (size_t) new_size ? 0 : -1;
        if (fclose(out) != 0) result = -1;
    }

done:
    if (ctrl != NULL) BZ2_bzReadClose(&err, ctrl);
    if (diff != NULL) BZ2_bzReadClose(&err, diff);
    if (extra != NULL) BZ2_bzReadClose(&err, extra);
    if (cf != NULL) fclose(cf);
    if (df != NULL) fclose(df);
    if (ef != NULL) fclose(ef);
    free(old);
    free(new);
    return result;
}

JNIEXPORT jint JNICALL Java_com_ralvetec_hotdog_utils_PatchUtils_patch(JNIEnv *env, jclass clazz,
        jstring old_zip, jstring new_zip, jstring patch) {
    const char *old_path = (*env)->GetStringUTFChars(env, old_zip, NULL);
    const char *new_path = (*env)->GetStringUTFChars(env, new_zip, NULL);
    const char *patch_path = (*env)->GetStringUTFChars(env, patch, NULL);
    int result = bspatch(old_path, new_path, patch_path);
    (*env)->ReleaseStringUTFChars(env, old_zip, old_path);
    (*env)->ReleaseStringUTFChars(env, new_zip, new_path);
    (*env)->ReleaseStringUTFChars(env, patch, patch_path);
    return result;
}
