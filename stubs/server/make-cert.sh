#!/bin/sh
# Makes the stub server's key store (server.p12) and the clients' trust store (trust.p12), password changeit, with a
# self-signed certificate whose SAN lists every host name in ./hosts. Run again after adding a host name.
set -e
cd "$(dirname "$0")"
san=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
rm -f server.p12 trust.p12 stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stub-server -ext "SAN=$san" \
	-storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore server.p12 -storepass changeit -rfc -file stub.crt
keytool -importcert -noprompt -alias stub -file stub.crt -storetype PKCS12 -keystore trust.p12 -storepass changeit
rm -f stub.crt
