#!/usr/bin/env bash
# Run by the Maven build (generate-sources). Maven puts no AAR on a class path, so this unpacks the
# support library's AARs that the dependency plugin copied to target/aars: their classes go to
# target/classes (the test-only androidx.test ones to target/test-classes), their res/ goes through
# Debian's aapt with the app's own, which writes com.brivavex.news.R (and the libraries' R classes)
# and the compiled resources that Robolectric reads through com/android/tools/test_config.properties.
# $1: framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
	d=$T/aar/$(basename "$f" .aar)
	mkdir -p "$d" && (cd "$d" && jar xf "$f")
	case $(basename "$f") in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
	[ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF)
	[ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
	[ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${res[@]}" -A assets \
	-I "$1" -J "$T/generated-sources/aapt" -F "$T/resources.ap_" --extra-packages "$extra"
# The first commit holds com.brivavex.news.Manifest; aapt's copy is not compiled beside it.
find "$T/generated-sources/aapt" -name Manifest.java -delete
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.brivavex.news
PROPS
