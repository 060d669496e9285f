/*
 * Stand-in for the native library NativeEnc that pStor/AESDll loads through JNA.
 * AES-256-ECB with PKCS#7 padding, the key being the SHA-256 digest of the key string;
 * NativeEncrypt gives Base64 text, NativeDecrypt takes it.
 */
#include <string.h>
#include <openssl/evp.h>
#include <openssl/sha.h>

static int crypt(int enc, const unsigned char *in, int len, const char *key, unsigned char *out, int *outLen)
{
    unsigned char digest[SHA256_DIGEST_LENGTH];
    int n = 0, f = 0;
    SHA256((const unsigned char *) key, strlen(key), digest);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = EVP_CipherInit_ex(ctx, EVP_aes_256_ecb(), NULL, digest, NULL, enc)
             && EVP_CipherUpdate(ctx, out, &n, in, len)
             && EVP_CipherFinal_ex(ctx, out + n, &f);
    EVP_CIPHER_CTX_free(ctx);
    *outLen = ok ? n + f : 0;
    return ok ? 0 : -1;
}

int NativeEncrypt(const char *text, const char *key, char *result, int *result_len)
{
    int len = (int) strlen(text), n = 0;
    unsigned char cipher[len + 32];
    if (crypt(1, (const unsigned char *) text, len, key, cipher, &n) != 0) {
        *result_len = 0;
        return -1;
    }
    *result_len = EVP_EncodeBlock((unsigned char *) result, cipher, n);
    return 0;
}

int NativeDecrypt(const char *text, const char *key, char *result, int *result_len)
{
    int len = (int) strlen(text), n = 0;
    unsigned char cipher[len + 4];
    int raw = EVP_DecodeBlock(cipher, (const unsigned char *) text, len);
    while (len > 0 && text[len - 1] == '=') {
        len--;
        raw--;
    }
    if (raw <= 0 || crypt(0, cipher, raw, key, (unsigned char *) result, &n) != 0) {
        *result_len = 0;
        return -1;
    }
    *result_len = n;
    return 0;
}
