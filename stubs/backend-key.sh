#!/bin/sh
# Makes the https key of the backend stand-in (stubs/src/backend) if it is missing: a self-signed
# RSA key whose certificate names every host the app uses; the app's JVM trusts it through
# -Djavax.net.ssl.trustStore=<same file> -Djavax.net.ssl.trustStorePassword=changeit.
set -e
ks="${1:-target/backend.jks}"
[ -f "$ks" ] && exit 0
mkdir -p "$(dirname "$ks")"
hosts="$(dirname "$0")/hosts"
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$hosts")
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.shop.example, O=backend stand-in" -ext "SAN=$san" \
  -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
