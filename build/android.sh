#!/bin/sh
# The Android steps Maven lacks. Run from the project root (pom.xml: generate-sources), after
# maven-dependency-plugin copied the AARs and apklibs to target/aars/<scope>/.
#  1. Maven puts no AAR on a class path: unzip their classes.jar and libs/*.jar into
#     target/classes (compile, runtime) and target/test-classes (test), which javac and surefire
#     have on their class paths. After changing dependencies, run mvn clean.
#  2. ONE aapt (v1) run against Debian's framework-res.apk (API 29) over the app's res and every
#     library's: R.java for the app and each library package (target/generated-sources/r),
#     target/resources.ap_ and, for Robolectric, com/android/tools/test_config.properties.
#  3. An apklib has sources, not classes: they go to target/generated-sources/apklib, moved from
#     the support library to androidx (JETIFY; its last two lines fix methods newer SDKs widened).
set -eu
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
JETIFY='s/android\.support\.annotation\./androidx.annotation./g
s/android\.support\.v4\.view\.(ViewPager|PagerAdapter)\b/androidx.viewpager.widget.\1/g
s/android\.support\.v4\.view\./androidx.core.view./g
s/android\.support\.v4\.widget\.(CursorAdapter|SimpleCursorAdapter)\b/androidx.cursoradapter.widget.\1/g
s/android\.support\.v4\.widget\.ViewDragHelper\b/androidx.customview.widget.ViewDragHelper/g
s/android\.support\.v7\.widget\.RecyclerView\b/androidx.recyclerview.widget.RecyclerView/g
s/protected void onViewRemoved\(/public void onViewRemoved(/
s/private boolean hasDividerBeforeChildAt\(/protected boolean hasDividerBeforeChildAt(/'
for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null 2>&1 || { echo "android.sh: no $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android.sh: no $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT

# 1. classes
unjar() { # unjar DEST AAR...
  dest=$1; shift
  mkdir -p "$dest"
  for aar in "$@"; do
    [ -f "$aar" ] || continue
    rm -rf "$tmp"/*
    unzip -qo "$aar" -d "$tmp" $(unzip -Z1 "$aar" | grep -E '^(classes\.jar|libs/.*\.jar)$')
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
unjar $T/classes $T/aars/compile/*.aar $T/aars/runtime/*.aar
unjar $T/test-classes $T/aars/test/*.aar

# 2, 3. resources, R.java, apklib sources
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
MANIFEST=$PWD/src/main/AndroidManifest.xml
rm -rf $T/aar $T/generated-sources/r $T/generated-sources/apklib
mkdir -p $T/aar $T/generated-sources/r $T/generated-sources/apklib $T/generated-test-resources/aapt/com/android/tools
set -- -S src/main/res # of several -S, the first wins
[ -d src/main/assets ] && set -- "$@" -A src/main/assets
extra=
for lib in $T/aars/compile/*.aar $T/aars/compile/*.apklib $T/aars/runtime/*.aar $T/aars/runtime/*.apklib; do
  [ -f "$lib" ] || continue
  d=$T/aar/$(basename "$lib")
  unzip -qo "$lib" -d "$d" $(unzip -Z1 "$lib" | grep -E '^(src/main/)?(res/|AndroidManifest.xml$|src/.*\.java$)')
  for s in "$d/src/main/java" "$d/src"; do
    [ -d "$s" ] || continue
    (cd "$s" && find . -name '*.java') | while read -r f; do
      mkdir -p "$T/generated-sources/apklib/$(dirname "$f")"
      sed -E "$JETIFY" "$s/$f" > "$T/generated-sources/apklib/$f"
    done
    break
  done
  [ -d "$d/src/main" ] && d=$d/src/main
  [ -d "$d/res" ] || continue
  # aapt v1 knows no <id name="x"/> (newer AARs use it): write <item type="id" name="x"/>
  grep -rlE '<id +name=' "$d/res" | xargs -r sed -i -E 's#<id +(name="[^"]*") */>#<item type="id" \1/>#g'
  set -- "$@" -S "$d/res"
  p=$(pkg_of "$d/AndroidManifest.xml")
  case ":$extra:" in *":$p:"*) ;; *) extra="$extra${extra:+:}$p" ;; esac
done
"$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "$@" \
  -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
cat > $T/generated-test-resources/aapt/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
