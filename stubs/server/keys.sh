#!/usr/bin/env bash
# Makes the replacement server's self-signed certificate, naming every host in ./hosts, and a
# trust store holding it for the app's JVM. Usage: keys.sh <folder>
set -euo pipefail
dir=$1
mkdir -p "$dir"
[ -f "$dir/truststore.p12" ] && exit 0
san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$(dirname "$0")/hosts")
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend -ext "SAN=$san" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$dir/server.p12" -storepass changeit -file "$dir/backend.cer"
keytool -importcert -noprompt -alias backend -file "$dir/backend.cer" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit
