#!/usr/bin/env bash
# Prepares the stub server (stubs/stubserver/StubServer.java) before the tests and the start command:
# 0. the hosts file the JVM reads: the list of names, all pointed at one address of the loopback net that
#    depends on the build folder, so that runs in different checkouts on one machine do not share ports;
# 1. its certificate, for every name of the hosts file: one PKCS12 file that is the server's key store and
#    the client JVM's trust store (javax.net.ssl.trustStore);
# 2. the grade zips: each src/test/resources/sgk<code>_v2.sql is built into sgk<code>_v2.db with sqlite3 and
#    zipped as sgk<code>_v2.zip on both grade hosts of the served folder.
# Work that is newer than its inputs is skipped.
# Usage: stub-prepare.sh <hosts list> <hosts file> <key store> <password> <sql folder> <served folder>
set -euo pipefail
hosts=$1 hostsfile=$2 keystore=$3 password=$4 sqldir=$5 www=$6
KEYTOOL=${KEYTOOL:-keytool} JAR=${JAR:-jar}

address=127.0.$(( $(cksum <<< "$hostsfile" | cut -d' ' -f1) % 254 + 1 )).1
mkdir -p "$(dirname "$hostsfile")"
sed "s/^127\.0\.0\.1 /$address /" "$hosts" > "$hostsfile"

if [ ! "$keystore" -nt "$hosts" ] || [ ! "$keystore" -nt "$0" ]; then
  san=$(awk '!/^#/ {for (i = 2; i <= NF && $i !~ /^#/; i++) printf "dns:%s,", $i}' "$hosts")ip:$address
  mkdir -p "$(dirname "$keystore")" && rm -f "$keystore"
  "$KEYTOOL" -genkeypair -alias stub -keyalg EC -groupname secp256r1 -validity 3650 -startdate -1d \
    -dname CN=stub-server -ext "SAN=$san" -keystore "$keystore" -storetype PKCS12 \
    -storepass "$password" -keypass "$password" 2>/dev/null
fi

for sql in "$sqldir"/sgk*_v2.sql; do
  name=$(basename "$sql" .sql)
  [ "$www/textbooks.example/sgk/v2/$name.zip" -nt "$sql" ] && continue
  tmp=$(mktemp -d)
  sqlite3 "$tmp/$name.db" < "$sql"
  for host in download.textbooks.example textbooks.example; do
    mkdir -p "$www/$host/sgk/v2"
    "$JAR" --create --no-manifest --file "$www/$host/sgk/v2/$name.zip" -C "$tmp" "$name.db"
  done
  rm -rf "$tmp"
done
