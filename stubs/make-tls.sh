#!/bin/sh
# Stand-in for the forum's real TLS certificates: makes the self-signed certificate that
# stubs.StubServers serves on 127.0.0.1:443, with every host of stubs/hosts in its SANs.
#   stub-keystore.p12   server key + certificate (password changeit), read by StubServers
#   stub-truststore.p12 the certificate alone as a trusted entry (password changeit), for
#                       -Djavax.net.ssl.trustStore
# Run again after adding a host to stubs/hosts.
set -e
cd "$(dirname "$0")"
KEYTOOL=$(ls -d /usr/lib/jvm/temurin-25-jdk-*/bin/keytool | head -n 1)
SAN=$(grep -v '^#' hosts | awk 'NF>=2 {for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
rm -f stub-keystore.p12 stub-truststore.p12 stub.crt
"$KEYTOOL" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 10000 -startdate "2020/01/01 00:00:00" \
  -dname "CN=forum.example, O=stand-in" -ext "SAN=$SAN" \
  -keystore stub-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -alias stub -keystore stub-keystore.p12 -storepass changeit -rfc -file stub.crt
"$KEYTOOL" -importcert -noprompt -alias stub -file stub.crt \
  -keystore stub-truststore.p12 -storetype PKCS12 -storepass changeit
rm -f stub.crt
