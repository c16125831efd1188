package cn.mivevex.customer.util;

/**
 * Same as {@link GenderFormatter}, under the name some callers use (format(hospitalAuditState, hospital)).
 */
public class HospitalFormatter extends GenderFormatter {
}
