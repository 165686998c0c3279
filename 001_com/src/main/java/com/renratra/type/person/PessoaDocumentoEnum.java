/*
 * Lists the kinds of personal identity document, each with a numeric index, a short code and a
 * description. The static lookups scan values() linearly and return null when no entry matches.
 */
package com.renratra.type.person;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.data.MappableObject;

public enum PessoaDocumentoEnum {

    TIPO_DOCUMENTO_BI(0, "BI", "Bilhete de Identidade"),
    TIPO_DOCUMENTO_CARTAO_CIDADAO(1, "CC", "Cartão de Cidadão"),
    TIPO_DOCUMENTO_PASSAPORTE(2, "P", "Passaporte"),
    TIPO_DOCUMENTO_VISTO_DE_TRABALHO(3, "VT", "Visto de Trabalho"),
    TIPO_DOCUMENTO_OUTRO(4, "O", "Outro");
    
    private Integer index;
    private String codigo;
    private String desc;

    private PessoaDocumentoEnum(Integer indice, String codigo, String desc) {
        this.index = indice;
        this.codigo = codigo;
        this.desc = desc;
    }

    public Integer getIndex() {
        return index;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Wraps the matching entry's index and description in a new MappableObject; e.g. "CC" gives
     * (1, "Cartão de Cidadão").
     */
    public static Mappable getIDObjectByCodigo(String codigo) {
        Mappable result = null;
        for(PessoaDocumentoEnum pde : PessoaDocumentoEnum.values()){
            // Matching is exact and case-sensitive, so "cc" or a null code finds nothing and the
            // method returns null.
            if (pde.getCodigo().equals(codigo)) {
                result = new MappableObject(pde.getIndex(), pde.getDesc());
                break;
            }
        }
        return result;
    }

    public static PessoaDocumentoEnum getByCodigo(String codigo) {
        PessoaDocumentoEnum result = null;
        for(PessoaDocumentoEnum pde : PessoaDocumentoEnum.values()){
            if (pde.getCodigo().equals(codigo)) {
                result = pde;
                break;
            }
        }
        return result;
    }
    
    public static PessoaDocumentoEnum getByIndex(Integer index) {
        PessoaDocumentoEnum result = null;
        for(PessoaDocumentoEnum pde : PessoaDocumentoEnum.values()){
            // Integer.equals compares values, so getByIndex(2) returns TIPO_DOCUMENTO_PASSAPORTE;
            // a null or unknown index returns null.
            if (pde.getIndex().equals(index)) {
                // no break: the last matching entry is returned
                result = pde;
            }
        }
        return result;
    }
}
