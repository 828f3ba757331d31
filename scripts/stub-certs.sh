#!/bin/sh
# Run by Maven (generate-test-resources): the stand-in server's settings under target/stub: a hosts
# file pointing the servers' names at this machine, and a key pair for those names whose
# certificate goes into a trust store (nothing binary is committed).
set -e
D=target/stub
HOSTS="www.rest-host.example graph.facebook.com api.twitter.com picasaweb.google.com pinterestapi.co.uk api.pinterest.com api.instagram.com www.googleapis.com vimeo.com api.dailymotion.com"
mkdir -p $D
: > $D/hosts
SAN=""
for h in $HOSTS; do
  echo "127.0.0.1 $h" >> $D/hosts
  SAN="${SAN:+$SAN,}dns:$h"
done
if [ ! -f $D/truststore.jks ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext "SAN=$SAN" -keystore $D/keystore.jks -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $D/keystore.jks -storepass changeit -rfc -file $D/stub.crt
  keytool -importcert -noprompt -alias stub -file $D/stub.crt -keystore $D/truststore.jks -storepass changeit
fi
