#!/bin/bash
# Builds the native stand-ins into stubs/native/build (jna.library.path) with gcc against libcrypto.
set -e
cd "$(dirname "$0")"
mkdir -p build
for lib in sac_algorithm hcskeys NativeEnc; do
    gcc -shared -fPIC -O2 -o "build/lib$lib.so" "$lib.c" -lcrypto
done
