#!/bin/bash
# 构建并运行全部测试：编译native替身库、建测试库 sac_test、mvn verify
set -e
cd "$(dirname "$0")"
if [ -f stubs/native/build.sh ]; then bash stubs/native/build.sh; fi
psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'sac_test'" | grep -q 1 \
    || createdb -h 127.0.0.1 -U postgres sac_test
mvn -B verify
