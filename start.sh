#!/bin/bash
# 启动服务：建库、打包、编译native替身库、布置运行目录 run/sac、启动替身服务器，再在前台启动服务。
# 用法：bash start.sh [--sac.sso=true ...]（参数交给服务）
set -e
cd "$(dirname "$0")"
ROOT=$(pwd)
RUN=$ROOT/run/sac
WEB=$RUN/bin/web
JAR=$ROOT/target/sac-web-1.0.0.jar

psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'sac'" | grep -q 1 \
    || createdb -h 127.0.0.1 -U postgres sac
mvn -B -q package -DskipTests

# 运行目录：服务从类路径 bin/web/app/BOOT-INF/classes 向上找安装目录（bin/web）和组件目录（run/sac）
rm -rf "$WEB/app"
mkdir -p "$WEB/app" "$WEB/conf" "$WEB/META-INF" "$RUN/language"
(cd "$WEB/app" && jar xf "$JAR" BOOT-INF META-INF/spring.factories && mv META-INF BOOT-INF/classes/)
# 随服务安装的语言包 zh_CN、en_US，已有的不动
for d in "$WEB"/app/BOOT-INF/classes/config/i18n/*/; do
    [ -d "$RUN/language/$(basename "$d")" ] || cp -r "$d" "$RUN/language/"
done
[ -f "$WEB/conf/installation.properties" ] || cat > "$WEB/conf/installation.properties" <<CONF
sac.@index=1
webapp.@index=1
@componentPath=$WEB
CONF
[ -f "$WEB/conf/config.properties" ] || cat > "$WEB/conf/config.properties" <<CONF
@framework.client.skin=blue
@framework.web.skin=redblack
webapp.1.pstorConfigurable=true
sac.1.@ip=127.0.0.1
sac.1.@indexCode=sac_node_001
@bic.bic.ip=127.0.0.1
@bic.bic.port=9017
@bic.bic.protocol=http
@bic.bic.context=/bic
CONF
[ -f "$WEB/META-INF/component.xml" ] || cat > "$WEB/META-INF/component.xml" <<CONF
<component><componentinfo><id>sac</id></componentinfo></component>
CONF

bash "$ROOT/stubs/native/build.sh"
cd "$WEB"
CP="app/BOOT-INF/classes:app/BOOT-INF/lib/*"
# 替身服务器（存储管理服务器等），随服务一起停
java -cp "$CP" standin.StandInMain &
STANDIN=$!
trap 'kill $STANDIN 2>/dev/null' EXIT
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/9013) 2>/dev/null && break; sleep 0.2; done
java -Djna.library.path="$ROOT/stubs/native/build" -cp "$CP" com.belsatia.SacApplication "$@"
