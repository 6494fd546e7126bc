#!/bin/bash
# Run by Maven (generate-sources): puts each AAR's classes on the class path, then links the app's
# and the AARs' resources with Debian's aapt into the R classes and target/resources.ap_, which
# Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
t="$PWD/target"
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
packages=()
for aar in "$t"/aar/*.aar; do
	d="$t/aar-x/$(basename "$aar" .aar)"
	unzip -qo "$aar" -d "$d"
	if [ -f "$d/classes.jar" ]; then
		unzip -qo "$d/classes.jar" -d "$t/classes"
	fi
	if [ -d "$d/res" ]; then
		# aapt 1 cannot read aapt 2's short id form.
		find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
		res+=(-S "$d/res")
	fi
	if [ -s "$d/R.txt" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
	> "$t/test-classes/com/android/tools/test_config.properties"
