#!/bin/bash
# 构建并运行全部测试：补装新机器缺的包、启动PostgreSQL、编译native替身库、建测试库 sac_test、mvn verify
set -e
cd "$(dirname "$0")"
need=""
command -v mvn >/dev/null || need="$need maven"
command -v gcc >/dev/null || need="$need gcc"
command -v psql >/dev/null || need="$need postgresql-client"
command -v ping >/dev/null || need="$need iputils-ping"
[ -f /usr/include/openssl/evp.h ] || need="$need libssl-dev"
if [ -n "$need" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
fi
pg_isready -q -h 127.0.0.1 -p 5432 || pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
bash stubs/native/build.sh
psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'sac_test'" | grep -q 1 \
    || createdb -h 127.0.0.1 -U postgres sac_test
mvn -B verify
