package session

import android.content.Context
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Lets the app itself, the system and the packages listed in the XML resource [xmlRes]
 * (`<caller package="…"/>`) browse the player service.
 */
class XmlPackageValidator(private val context: Context, @XmlRes xmlRes: Int) : PackageValidator {
  /**
   * The resource is read once, at construction. A caller element with no package attribute is
   * skipped.
   */
  private val allowedPackages: Set<String> = context.resources.getXml(xmlRes).use { parser ->
    val packages = mutableSetOf<String>()
    while (parser.next() != XmlPullParser.END_DOCUMENT) {
      if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
        parser.getAttributeValue(null, "package")?.let { packages.add(it) }
      }
    }
    packages
  }

  override fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
    // The app's own uid and the system uid pass without a look at the list.
    if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
      return true
    }
    // A uid with no packages is refused.
    val packagesOfUid = context.packageManager.getPackagesForUid(callingUid) ?: return false
    // The package must be listed and must also belong to the calling uid. A listed name passed by
    // another uid is refused.
    return callingPackage in allowedPackages && callingPackage in packagesOfUid
  }
}
