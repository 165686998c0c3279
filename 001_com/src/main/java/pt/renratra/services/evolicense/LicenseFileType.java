package pt.renratra.services.evolicense;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java de licenseFileType complex type.
 * 
 * <p>O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro desta classe.
 * 
 * <pre>
 * &lt;complexType name="licenseFileType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="licenseFile" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licenseFileType", namespace = "http://www.renratra.pt/services/evoLicense", propOrder = {
    "licenseFile"
})
public class LicenseFileType {

    // FIELD access binds this field directly, so JAXB bypasses the accessors. The bytes travel
    // base64-encoded, and the schema requires the element.
    @XmlElement(namespace = "http://www.renratra.pt/services/evoLicense", required = true)
    protected byte[] licenseFile;

    /**
     * Obtém o valor da propriedade licenseFile.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getLicenseFile() {
        // Returns the stored array itself, so changes to it show in this object.
        return licenseFile;
    }

    /**
     * Define o valor da propriedade licenseFile.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setLicenseFile(byte[] value) {
        // The cast does nothing. The array is kept by reference and null is accepted.
        this.licenseFile = ((byte[]) value);
    }

}
