/*
 * Stand-in for the native library hcskeys that dbkeys/Hcskeys and api/CommonKeys load through JNA.
 * A key file here is plain text: the key on its first line (sac.keys, common.keys), or the
 * admin's AK on the first line and SK on the second (admin.keys).
 */
#include <stdio.h>
#include <string.h>

/* Reads line number `index` (from 0) of the file into buf without its line end; -1 if missing. */
static int readLine(const char *fileName, int index, char *buf, int size)
{
    FILE *f = fopen(fileName, "r");
    if (f == NULL) {
        return -1;
    }
    int found = -1;
    for (int i = 0; i <= index && fgets(buf, size, f) != NULL; i++) {
        if (i == index) {
            buf[strcspn(buf, "\r\n")] = 0;
            found = (int) strlen(buf);
        }
    }
    fclose(f);
    return found;
}

/* Copies the key into out, zero-filling the rest of its size bytes; returns the key length. */
static int copyKey(const char *fileName, int index, char *out, int size)
{
    char line[1024];
    int len = readLine(fileName, index, line, sizeof(line));
    memset(out, 0, size);
    if (len < 0) {
        return -1;
    }
    if (len > size) {
        len = size;
    }
    memcpy(out, line, len);
    return len;
}

int GetEncryKeys(const char *filePath, char *keyPointer, int *keyLength)
{
    int len = copyKey(filePath, 0, keyPointer, *keyLength);
    if (len < 0) {
        *keyLength = 0;
        return -1;
    }
    *keyLength = len;
    return 0;
}

int GetEncryKeysEx(const char *fileName, char *key, int keySize)
{
    return copyKey(fileName, 0, key, keySize) < 0 ? -1 : 0;
}

int GetAdminAKSK(const char *fileName, char *ak, int akSize, char *sk, int skSize)
{
    if (copyKey(fileName, 0, ak, akSize) < 0 || copyKey(fileName, 1, sk, skSize) < 0) {
        return -1;
    }
    return 0;
}
