# Called by the pom in generate-sources: puts the AARs' classes into target/classes and makes the R
# classes and target/r.apk with Debian's aapt from the app's and the AARs' resources.
set -e
rm -rf target/classes target/aar target/r
mkdir -p target/classes target/aar target/r
res="-S src/main/res"
pkgs=com.calravel
for aar in $(echo "$1" | tr : ' '); do
  d=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d target/classes; fi
  if [ -d "$d/res" ]; then
    # Debian's aapt reads neither <id name=...> nor android:lStar.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/r.apk -J target/r --extra-packages "$pkgs"
javac -nowarn -d target/classes $(find target/r -name R.java)
