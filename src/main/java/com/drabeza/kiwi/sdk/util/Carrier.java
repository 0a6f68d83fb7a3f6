/*
 * Lists mobile carriers, pairing each one with a numeric id and a country code, and finds a
 * carrier from an id given as a Long, Integer or String, or from a constant name. The Integer and
 * String lookups convert their argument to a Long and hand it to the Long lookup, which walks
 * values() in declaration order and returns the first carrier with an equal id. Lookup by name
 * upper-cases the input and uses the enum's own valueOf, with UNKNOWN as the fallback for names
 * that are not constants.
 */
package com.drabeza.kiwi.sdk.util;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Locale;

/**
 * Each carrier has a numeric id and an optional country. UNKNOWN, AMERICA_MOVIL and DRABEZA carry a
 * null country, so callers of getCountryCode must allow for null. Ids are unique and looked up by
 * linear scan, so a new constant needs an unused id.
 */
@Keep
public enum Carrier {

    /**
     * UNKNOWN has id 0, so getById(0L) returns it, while any other id that matches no carrier
     * returns null.
     */
    UNKNOWN(0L, null),
    VIVO(1L, CountryCode.BR),
    CLARO(2L, CountryCode.BR),
    TELEMIG(3L, CountryCode.BR),
    OI(4L, CountryCode.BR),
    TIM(5L, CountryCode.BR),
    CTBC(6L, CountryCode.BR),
    SERCOMTEL(7L, CountryCode.BR),
    BRT(8L, CountryCode.BR),
    TELCEL(9L, CountryCode.MX),
    NEXTEL(10L, CountryCode.BR),
    MOBILESYS(11L, CountryCode.BR),
    MOVISTAR_AR(12L, CountryCode.AR),
    PERSONAL_AR(13L, CountryCode.AR),
    CLARO_AR(14L, CountryCode.AR),
    NEXTEL_AR(15L, CountryCode.AR),
    TIGO_BO(16L, CountryCode.BO),
    VIVA_BO(17L, CountryCode.BO),
    ENTEL_BO(18L, CountryCode.BO),
    MOVISTAR_CL(19L, CountryCode.CL),
    ENTEL_PCS_CL(20L, CountryCode.CL),
    CLARO_CDMA_CL(21L, CountryCode.CL),
    CLARO_GSM_CL(22L, CountryCode.CL),
    COMCEL_CO(23L, CountryCode.CO),
    MOVISTAR_CO(24L, CountryCode.CO),
    TIGO_CO(25L, CountryCode.CO),
    AVANTEL_CO(26L, CountryCode.CO),
    ORANGE_DO(27L, CountryCode.DO),
    VIVA_DO(28L, CountryCode.DO),
    CLARO_DO(29L, CountryCode.DO),
    PORTA_EC(30L, CountryCode.EC),
    MOVISTAR_EC(31L, CountryCode.EC),
    MOVISTAR_MX(32L, CountryCode.MX),
    UNEFON_MX(33L, CountryCode.MX),
    IUSACELL_MX(34L, CountryCode.MX),
    NEXTEL_MX(35L, CountryCode.MX),
    MOVISTAR_PA(36L, CountryCode.PA),
    CABLE_WIRELESS_PA(37L, CountryCode.PA),
    CLARO_PA(38L, CountryCode.PA),
    PERSONAL_PY(39L, CountryCode.PY),
    MOVISTAR_PE(40L, CountryCode.PE),
    CLARO_PE(41L, CountryCode.PE),
    CLARO_PR(42L, CountryCode.PR),
    ANCEL_UY(43L, CountryCode.UY),
    MOVISTAR_UY(44L, CountryCode.UY),
    MOVILNET_VE(45L, CountryCode.VE),
    DIGITEL_VE(46L, CountryCode.VE),
    MOVISTAR_VE(47L, CountryCode.VE),
    TIGO_PY(48L, CountryCode.PY),
    VOX_PY(49L, CountryCode.PY),
    CLARO_PY(50L, CountryCode.PY),
    DIGICELL_BZ(51L, CountryCode.BZ),
    SMART_BZ(52L, CountryCode.BZ),
    CLARO_UY(53L, CountryCode.UY),
    AMERICA_MOVIL(54L, null),
    ATT_US(55L, CountryCode.US),
    VERIZON_US(56L, CountryCode.US),
    TMOBILE_US(57L, CountryCode.US),
    SPRINT_US(58L, CountryCode.US),
    UFF_MOVIL_CO(59L, CountryCode.CO),
    DRABEZA(60L, null),
    CLARO_CR(61L, CountryCode.CR),
    MOVISTAR_CR(62L, CountryCode.CR),
    ICE_CR(63L, CountryCode.CR),
    CTE_SV(64L, CountryCode.SV),
    CLARO_SV(65L, CountryCode.SV),
    MOVISTAR_SV(66L, CountryCode.SV),
    TIGO_SV(67L, CountryCode.SV),
    DIGICEL_SV(68L, CountryCode.SV),
    CLARO_GT(69L, CountryCode.GT),
    TIGO_GT(70L, CountryCode.GT),
    MOVISTAR_GT(71L, CountryCode.GT),
    DIGICEL_GT(72L, CountryCode.GT),
    CLARO_HN(73L, CountryCode.HN),
    TIGO_HN(74L, CountryCode.HN),
    HONDUTEL_HN(75L, CountryCode.HN),
    DIGICEL_HN(76L, CountryCode.HN),
    CLARO_NI(77L, CountryCode.NI),
    MOVISTAR_NI(78L, CountryCode.NI),
    SERCOM_NI(79L, CountryCode.NI),
    DIGICEL_PA(80L, CountryCode.PA),
    NEXTEL_PE(81L, CountryCode.PE),
    NUEVATEL_BO(82L, CountryCode.BO),
    CENTENNIAL_DO(83L, CountryCode.DO),
    TIM_PE(84L, CountryCode.PE),
    TELCEL_VE(85L, CountryCode.VE);

    /**
     * The numeric carrier id; getCarrierId and getId return the same value.
     */
    private Long id;
    private CountryCode countryCode;

    private Carrier(Long id, CountryCode countryCode) {
        this.id = id;
        this.countryCode = countryCode;
    }

    public Long getCarrierId() {
        return id;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * intValue keeps only the low 32 bits; every id listed here lies between 0 and 85, so the int
     * equals the long.
     */
    public Integer getIdAsInt() {
        return new Integer(this.id.intValue());
    }

    /**
     * The id in decimal text, for example TIM gives "5".
     */
    public String getIdAsStr() {
        return String.valueOf(this.id);
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public static Carrier getById(Long id) {
        for (Carrier carrier : values()) {
            // Long.equals matches only another Long with the same value, so a null id matches
            // nothing and the scan ends in a null result.
            if (carrier.getCarrierId().equals(id)) {
                return carrier;
            }
        }
        // An unmatched id gives null rather than UNKNOWN, unlike getByName; for example
        // getById(99L) returns null.
        return null;
    }

    public static Carrier getById(Integer id) {
        // A null Integer throws NullPointerException from longValue before any lookup takes place.
        return Carrier.getById(new Long(id.longValue()));
    }

    public static Carrier getById(String id) {
        // new Long(String) parses decimal text, so "9" finds TELCEL; text that is not a number
        // throws NumberFormatException, which this method does not catch.
        return Carrier.getById(new Long(id));
    }

    public static Carrier getByName(String name) {
        // Stays null when name is null, so only a null name makes this method return null.
        Carrier carrier = null;
        if (name != null) {
            try {
                // Upper-cased in the root locale, so the device's casing rules do not change the
                // name.
                carrier = valueOf(name.toUpperCase(Locale.ROOT));
            } catch (Exception e) {
                // Any name that is not a constant, such as "foo", makes valueOf throw, and the
                // method returns UNKNOWN instead.
                carrier = UNKNOWN;
            }
        }
        return carrier;
    }

}
