/*
 * Plain mutable holder for one postal-code record: the two code parts, the locality text printed
 * with them, and the codes of the street, locality, concelho and distrito it belongs to. Every
 * field is a String with a getter and a setter, none is checked, and any may be null.
 */
package com.renratra.utils.address.beans;

/**
 * Classe que representa um código postal.
 */
public class CTTCodigoPostal
{
  /**
   * Fields are protected, so subclasses and classes in this package can read and change them
   * without the setters.
   */
  protected String codigoPostal4;
  protected String codigoPostal3;
  protected String codigoPostalLocalidade;
  protected String codigoArteria;
  protected String codigoLocalidade;
  protected String codigoConcelho;
  protected String codigoDistrito;

  /**
   * Arguments arrive in field order and are stored as given, with no trimming or validation.
   */
  public CTTCodigoPostal(String codigoPostal4, String codigoPostal3,
                         String codigoPostalLocalidade, String codigoArteria,
                         String codigoLocalidade, String codigoConcelho,
                         String codigoDistrito)
  {
    super();
    this.codigoPostal4 = codigoPostal4;
    this.codigoPostal3 = codigoPostal3;
    this.codigoPostalLocalidade = codigoPostalLocalidade;
    this.codigoArteria = codigoArteria;
    this.codigoLocalidade = codigoLocalidade;
    this.codigoConcelho = codigoConcelho;
    this.codigoDistrito = codigoDistrito;
  }

  public String getCodigoPostal4()
  {
    return codigoPostal4;
  }

  public void setCodigoPostal4(String codigoPostal4)
  {
    this.codigoPostal4 = codigoPostal4;
  }

  public String getCodigoPostal3()
  {
    return codigoPostal3;
  }

  public void setCodigoPostal3(String codigoPostal3)
  {
    this.codigoPostal3 = codigoPostal3;
  }

  public String getCodigoPostalLocalidade()
  {
    return codigoPostalLocalidade;
  }

  public void setCodigoPostalLocalidade(String codigoPostalLocalidade)
  {
    this.codigoPostalLocalidade = codigoPostalLocalidade;
  }

  public String getCodigoArteria()
  {
    return codigoArteria;
  }

  public void setCodigoArteria(String codigoArteria)
  {
    this.codigoArteria = codigoArteria;
  }

  public String getCodigoLocalidade()
  {
    return codigoLocalidade;
  }

  public void setCodigoLocalidade(String codigoLocalidade)
  {
    this.codigoLocalidade = codigoLocalidade;
  }

  public String getCodigoConcelho()
  {
    return codigoConcelho;
  }

  public void setCodigoConcelho(String codigoConcelho)
  {
    this.codigoConcelho = codigoConcelho;
  }

  public String getCodigoDistrito()
  {
    return codigoDistrito;
  }

  public void setCodigoDistrito(String codigoDistrito)
  {
    this.codigoDistrito = codigoDistrito;
  }
  
  @Override
  public String toString()
  {
    // Parts "1111", "222" and locality "TOWN" give "1111-222 TOWN"; a null field prints as the
    // word null.
    return codigoPostal4 + "-" + codigoPostal3 + " " + codigoPostalLocalidade;
  }
}
