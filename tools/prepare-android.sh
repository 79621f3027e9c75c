#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, antrun "app-sources").
# Unpacks the AAR libraries that maven-dependency-plugin copied to target/aars/<scope>/, puts their
# classes on the class path (compile scope: target/classes, test scope: target/test-classes) and makes
# R and the resource package target/resources.ap_ with Debian's aapt (v1) from src/main/res and the
# libraries' res folders. aapt v1 can't read some newer resource forms: they are rewritten on unpacking.
set -euo pipefail
base=$1
target=$base/target
unpacked=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=()
packages=(velnenix.com.flyy)
for scope in compile test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -e "$dir/.unpacked" ]; then
      rm -rf "$dir"
      unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        rm -rf "$dir"/res/*-v3[0-9]*
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"\2>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
      touch "$dir/.unpacked"
    fi
    if [ ! -e "$classes/.aar-$name" ]; then
      skip=('META-INF/MANIFEST.MF')
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x "${skip[@]}"
      done
      touch "$classes/.aar-$name"
    fi
    [ "$scope" = compile ] || continue
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}"
