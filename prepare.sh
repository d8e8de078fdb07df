#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, makes R and the
# resources apk with Debian's aapt, and builds the SecuritySimple JNI stand-in with gcc for this machine.
# Arguments: framework-res.apk, java.home.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
jdk=$2
out=target
mkdir -p $out/classes $out/aar-unpacked $out/generated-sources/r $out/native
res_dirs=()
packages=(com.garberia.update)
for aar in $out/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$out/aar-unpacked/$name
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] || continue
		unzip -q -o "$jar" -x 'META-INF/*' -d $out/classes || [ $? -eq 11 ]
	done
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_dirs+=(-S "$dir/res")
	fi
	package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
	if [ -n "$package" ]; then
		packages+=("$package")
	fi
done
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
	-I "$framework" -J $out/generated-sources/r -F $out/app.apk \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own Manifest class is committed; aapt's copies of Manifest are not used.
find $out/generated-sources/r -name Manifest.java -delete
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
	stubs/native/SecuritySimple.c -o $out/native/libSecuritySimple.so
