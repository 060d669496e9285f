/*
 * Stand-in for the native library sac_algorithm that api/AESSO loads through JNA.
 * AES-256 in ECB mode without padding (the caller pads with zero bytes to a multiple of 32);
 * the key is the SHA-256 digest of the key bytes. Decryption leaves out the trailing zero bytes.
 */
#include <string.h>
#include <openssl/evp.h>
#include <openssl/sha.h>

static int crypt(int enc, const unsigned char *data, int len, const unsigned char *key, int keyLen,
                 unsigned char *result, int *resultLen)
{
    unsigned char digest[SHA256_DIGEST_LENGTH];
    int outLen = 0, finalLen = 0;
    *resultLen = 0;
    if (len <= 0 || len % 16 != 0) {
        return -1;
    }
    SHA256(key, keyLen, digest);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = EVP_CipherInit_ex(ctx, EVP_aes_256_ecb(), NULL, digest, NULL, enc)
             && EVP_CIPHER_CTX_set_padding(ctx, 0)
             && EVP_CipherUpdate(ctx, result, &outLen, data, len)
             && EVP_CipherFinal_ex(ctx, result + outLen, &finalLen);
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) {
        return -1;
    }
    outLen += finalLen;
    if (!enc) {
        while (outLen > 0 && result[outLen - 1] == 0) {
            outLen--;
        }
    }
    *resultLen = outLen;
    return 0;
}

int AESDataEncryption(const unsigned char *data, int dataLength, const unsigned char *key, int keyLength,
                      unsigned char *result, int *resultLength)
{
    return crypt(1, data, dataLength, key, keyLength, result, resultLength);
}

int AESDataDecryption(const unsigned char *data, int dataLength, const unsigned char *key, int keyLength,
                      unsigned char *result, int *resultLength)
{
    return crypt(0, data, dataLength, key, keyLength, result, resultLength);
}
