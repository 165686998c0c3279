/*
 * Guesses and records the gender linked to a person's first name, using name records from
 * EvoNomesDataProvider. A full name is cut to its first word and passed through StringPlainer, and
 * names that are short or on IGNORED_NAMES are skipped. validateGender compares the chosen gender
 * with the stored one and asks the user in a Swing confirm dialog when they disagree. It then
 * calls increment to update the per-gender counts and the record's gender. All work goes through
 * the shared instance from getInstance.
 */
package com.renratra.utils.nomes.logic;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.nomes.data.NomesData;
import com.renratra.utils.nomes.provider.EvoNomesDataProvider;
import com.renratra.utils.strings.StringPlainer;

import javax.swing.JOptionPane;

public class EvoNomesLogic implements EvoNomesConstants {

    /**
     * Guards creating and replacing the shared instance, so concurrent getInstance calls don't
     * each build one.
     */
    private static final Object LOCK = new Object();

    private static EvoNomesLogic instance = null;

    /**
     * Null when getProvider threw in the constructor; getInstance replaces any instance left in
     * that state.
     */
    private EvoNomesDataProvider nomesProvider;

    /**
     * Cria uma instancia do EvoNomesLogic
     */
    private EvoNomesLogic() {
        try {
            // A failure here is only logged; the instance is still created, with nomesProvider
            // left null, and getInstance creates a new one on its next call.
            this.nomesProvider = EvoNomesDataProvider.getProvider();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static EvoNomesLogic getInstance() {
        synchronized (EvoNomesLogic.LOCK) {
            if (EvoNomesLogic.instance == null || EvoNomesLogic.instance.nomesProvider == null) {
                EvoNomesLogic.instance = new EvoNomesLogic();
            }
            return EvoNomesLogic.instance;
        }
    }

    public NomesData loadNomeDataByNome(String fullName) throws Exception {
        NomesData nomeData = null;
        String firstName = this.getFirstName(fullName);
        // The provider is asked only about real first names: a null from getFirstName, or an
        // ignored name, returns null without a lookup.
        if (firstName != null && !this.isIgnoredName(firstName))
            nomeData = this.nomesProvider.loadNomeByNome(firstName);
        return nomeData;
    }

    private String getFirstName(String fullName) {
        String firstName = null;
        if (fullName != null) {
            // Inside the brackets ' -/' is a range, so the split happens at every character from
            // space to '/' (including '-', '.', ',' and '/') and at '^'; "ola-ole" gives "ola". A
            // name made only of such characters splits into an empty array, which leaves the
            // result null.
            String[] words = fullName.split("[ -/^]");
            if (words.length > 0)
                firstName = StringPlainer.convertString(words[0]);
        }
        return firstName;
    }

    private boolean isIgnoredName(String firstName) {
        boolean isIgnored = false;
        // Null and names under three characters are always ignored; the rest are matched against
        // IGNORED_NAMES from EvoNomesConstants with exact, case-sensitive equals.
        isIgnored = firstName == null || firstName.length() < 3;
        if (!isIgnored) {
            for (String ign : IGNORED_NAMES) {
                if (firstName.equals(ign)) {
                    isIgnored = true;
                    break;
                }
            }
        }
        return isIgnored;
    }

    public boolean isFemaleByGender(String gender) {
        return "f".equals(gender);
    }

    public boolean isMaleByGender(String gender) {
        return "m".equals(gender);
    }

    public String getSexoByFullName(String fullName) throws Exception {
        // Unlike loadNomeDataByNome, this looks the name up without the ignored-name filter.
        return this.getSexoByName(this.getFirstName(fullName));
    }

    private String getSexoByName(String firstName) throws Exception {
        String gender = null;
        NomesData nomeData = this.nomesProvider.loadNomeByNome(firstName);
        if (nomeData != null && nomeData.getSexo() != null)
            gender = "m".equals(nomeData.getSexo()) ? "m" : "f";
        return gender;
    }

    private boolean isGenderCorrect(String fullName, String gender, boolean force) {
        // Starting from !force makes missing information count as correct by default but as
        // incorrect when forced. A forced check with a null gender or an unknown or ignored name
        // therefore ends in the dialog, and so does any exception.
        boolean value = !force;
        try {
            String firstName = this.getFirstName(fullName);
            if (fullName != null && gender != null && !this.isIgnoredName(firstName)) {
                String nameSexo = this.getSexoByName(firstName);
                if (nameSexo != null)
                    value = gender.equals(nameSexo);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return value;
    }

    /**
     * Converts the combo's "Masculino"/"Feminino" label to its gender code and calls
     * {@link #validateGender(String, String)}.
     */
    public boolean validateGender(String textNome,
        Object comboSexo) {
        // Labels other than the two known ones are passed on unchanged as the gender code.
        String sexo = comboSexo.toString();
        if (sexo != null && sexo.equals("Masculino"))
            sexo = "m";
        else if (sexo != null && sexo.equals("Feminino"))
            sexo = "f";
        return this.validateGender(textNome, sexo);
    }

    /**
     * Calls {@link #validateGender(String, String, boolean)} and passes the forceAlthoughNoInfo parameter as false.
     */
    public boolean validateGender(String fullName, String gender) {
        return this.validateGender(fullName, gender, false);
    }

    /**
     * Returns true if either the name validates against the gender provided or in the case it doesn't, if the user wants to force the recording of the name with the right gender. 
     */
    public boolean validateGender(String fullName, String gender, boolean forceAlthoughNoInfo) {
        boolean correct = this.isGenderCorrect(fullName, gender, forceAlthoughNoInfo);
        boolean returnResult = true;
        if (!correct) {
            // A non-null gender other than "m" is named "Feminino" in the message.
            String init = gender == null ? "Não escolheu nenhum sexo" : "Escolheu o sexo " +
                ("m".equals(gender) ? "Masculino" : "Feminino");
            String errorMsg =
                init + " para o nome " + fullName + ".\n" +
                    "Tem a certeza que está correcto ?";
            int opt = JOptionPane.showConfirmDialog(null, errorMsg, "Erro",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            // With OK_CANCEL_OPTION, OK returns OK_OPTION. Closing the dialog returns
            // CLOSED_OPTION, which counts as accepted but records nothing.
            returnResult = (opt != JOptionPane.CANCEL_OPTION);
            if (opt == JOptionPane.OK_OPTION)
                this.increment(fullName, gender);
        }
        else
            this.increment(fullName, gender);
        return returnResult;
    }

    /**
     * Only works when gender is either "m" or "f"
     */
    public void increment(String fullName, String gender) {
        try {
            // getFirstName gives the StringPlainer form, under which the lookups in
            // loadNomeDataByNome and getSexoByName find the records too.
            String firstNamePlain = this.getFirstName(fullName);
            // Ignored names, a null first name among them, are never counted or stored.
            if (!isIgnoredName(firstNamePlain)) {
                NomesData nomeData = this.nomesProvider.loadNomeByNome(firstNamePlain);
                if (nomeData != null) {
                    // A gender other than "m" or "f" changes no count, yet the record is still
                    // saved below.
                    if ("m".equals(gender))
                        nomeData.setContagem_m(nomeData.getContagem_m() + 1);
                    else if ("f".equals(gender))
                        nomeData.setContagem_f(nomeData.getContagem_f() + 1);
                    Integer countM = nomeData.getContagem_m();
                    // countM / 2 is integer division done before the Double is built, so the
                    // halves round down.
                    Double halfCountM = new Double(countM / 2);
                    Integer countF = nomeData.getContagem_f();
                    Double halfCountF = new Double(countF / 2);
                    // The record's sexo switches to the voted gender once its count exceeds half
                    // of the other's. With m=3 after this vote and f=5, halfCountF is 5/2 = 2, so
                    // 3 > 2.0 and sexo becomes "m".
                    if ("m".equals(gender) && countM > halfCountF || "f".equals(
                            gender) &&
                        countF > halfCountM)
                        nomeData.setSexo(gender);
                    nomeData.save();
                } else if (firstNamePlain != null && gender != null && !isIgnoredName(firstNamePlain)) {
                    // A name seen for the first time starts with a count of 1 for the given gender
                    // and takes that gender as its sexo.
                    nomeData = new NomesData();
                    nomeData.setNome(firstNamePlain);
                    nomeData.setContagem_f("f".equals(gender) ? 1 : 0);
                    nomeData.setContagem_m("m".equals(gender) ? 1 : 0);
                    nomeData.setSexo(gender);
                    nomeData.save();
                }
            }
        } catch (Exception ex) {
            // Lookup or save failures are only logged; the vote is lost and the caller gets no
            // sign of it.
            ErrorLogger.logException(ex);
        }
    }

    public static void main(String[] arg) {
        // Prints the first name found for the separators '-', space, '/' and '^'.
        System.out.println("FN: " + EvoNomesLogic.getInstance().getFirstName("ola-ole"));
        System.out.println("FN: " + EvoNomesLogic.getInstance().getFirstName("ola ole"));
        System.out.println("FN: " + EvoNomesLogic.getInstance().getFirstName("ola/ole"));
        System.out.println("FN: " + EvoNomesLogic.getInstance().getFirstName("ola^ole"));
    }
}
