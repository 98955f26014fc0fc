/*
 * Orders contacts by pinyin. Contacts whose first pinyin letter is not A to Z sort before those
 * that start with a letter, and within each group contacts sort by full pinyin with
 * String.compareTo.
 */
package com.brasatia.community.utils;

import android.text.TextUtils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactUtils.ContactInfo>
{

    @Override
    public int compare(ContactUtils.ContactInfo lhs,ContactUtils.ContactInfo rhs)
    {
        return sort(lhs, rhs);
    }

    private int sort(ContactUtils.ContactInfo lhs ,ContactUtils.ContactInfo rhs)
    {
        // Only lhs's name is checked for emptiness. rhs's first pinyin must still be non-empty, or
        // charAt(0) throws.
        if(!TextUtils.isEmpty(lhs.getName()))
        {
            // Upper-casing first means "zhang" yields 'Z' (90) and counts as a letter, while "#"
            // (35) does not.
            int lhsFirstC = lhs.getFirstPinYin().toUpperCase().charAt(0);
            int rhsFirstC = rhs.getFirstPinYin().toUpperCase().charAt(0);
            // 65~90 为大写字母 A~Z
            if (lhsFirstC >= 65 && lhsFirstC <= 90)
            {
                if (rhsFirstC >= 65 && rhsFirstC <= 90)
                {
                    return lhs.getPinYin().compareTo(rhs.getPinYin());
                } else
                {
                    // A letter-initial lhs against a non-letter rhs returns 1, so lhs sorts after.
                    return 1;
                }
            } else if (rhsFirstC >= 65 && rhsFirstC <= 90)
            {
                return -1;
            } else
            {
                return lhs.getPinYin().compareTo(rhs.getPinYin());
            }
        }
        else
        {
            // An empty lhs name returns -1 whatever rhs holds, placing lhs first.
            return -1;

        }
    }

}
