/*
 * Holds the static catalogue of supplication recordings shown by the list screen, as one array of
 * display titles and one array of audio addresses. The two arrays are parallel, so entry i of the
 * titles belongs with entry i of the addresses, and both hold 53 entries. The list screen's
 * adapter shows title p on row p and sends title p and address p to the player. Any edit must keep
 * both arrays the same length and in the same order.
 */
package com.Nortetor.AlKurdi.dev.ismail.database;

/**
 * Has only static members, so every screen reads the same data without creating an instance.
 */
public class Ad3iya {
    public static String ad3iya = "https://server13.mp3quran.net/jhn/";
    /**
     * Display titles, each a label, a hyphen, then a reciter name. The adapter's item count is
     * this array's length, so adding a title adds a row. Its address must be added at the same
     * index in linkad3iya, or every later row opens the wrong recording. The reference is final
     * but the elements are not, so code holding the array could still replace an entry.
     */
    public static final String[] listad3iya = {
            "اذكار الصباح-مشاري العفاسي",
            "اذكار الصباح و المساء-مشاري العفاسي",
            "اذكار النوم-مشاري العفاسي",
            "اذكار المساء-مشاري العفاسي",
            "أذكار الصباح-ماهر المعيقلي",
            "أذكار المساء-ماهر المعيقلي",
            "اذكار المساء والصباح-سعد الغامدي",
            "اذكار المساء و الصباح-احمد العجمي",
            "اذكار الصباح والمساء-فارس عباد",
            "اذكار الصباح والمساء-ياسر الدوسري",
            "أذكار الصباح-علاء عقل",
            "أذكار الصباح-حمزة بوديب",
            "اذكار الصباح-قادر الكردي",
            "أذكار الصباح-عبد الرحمن السديس",
            "أذكار الصباح-أحمد النفيس",
            "أذكار المساء-أحمد النفيس",
            "أذكار الصباح-هشام الهراز",
            "أذكار النوم-محمد هشام",
            "دعاء الانبياء-محمد هشام",
            "دعاء شهر رمضان-محمد هشام",
            "دعاء جميل جدا-محمد هشام",
            "أجمل دعاء رمضان-محمد هشام",
            "دعاء شهر رمضان-عبيدة موفق",
            " دعاء لأخواننا في فلسطين-عبيدة موفق",
            "دعاء خاشع مبكي-فارس عباد",
            "دعاء للوالدين-خالد الجليل",
            "دعاء خاشع-أحمد بن علي العجمي",
            "دعاء خاشع و مؤثر-ماهر المعيقلي",
            "دعاء نادر-عبد الباسط عبد الصمد",
            "دعاء مميز و مؤثر-ناصر القطامي",
            "دعاء مريح جدا-وديع اليمني",
            "دعاء مريح و مؤثر-ماهر معیقلی",
            "دعاء ختم القرآن-سعد الغامدي",
            "دعاء عذب ورائع-سلمان العتيبي",
            "أجمل دعاء-فهد الكندري",
            "دعاء ليلة القدر-ياسر الدوسري",
            "دعاء خاشع و مؤثر-عبد الرحمن السديس",
            "دعاء خاشع-سعود الشريم",
            "دعاء ومناجاة مبكية-خالد الجليل",
            "دعاء مميز جدا-هزاع البلوشي",
            "دعاءتطمئن به النفوس-مشاري العفاسي",
            "دعاء جميل-فارس عباد",
            "دعاء مميز جدا-صلاح بوخاطر",
            "دعاء مميز و مؤثر جدا-ماهر معیقلی",
            "دعاء مؤثر جداً-أبو بكر الشاطري",
            "دعاء مريح جدا-منصور السالمي",
            "دعاء جميل يريح القلب-فارس عباد",
            "دعاء يوم الجمعة-يحي حوى",
            "دعاء خاشع وجميل-إدريس أبكر",
            "أجمل دعاء-ماهر المعيقلي",
            "دعاء مميز و جميل-محمد البراك",
            "دعاء قنوت جميل-محمد أيوب",
            "دعاء مميز و جميل-ياسر الدوسري",
    };

    /**
     * Audio addresses, paired by index with listad3iya. The adapter reads entry position % length,
     * so with 53 addresses row 52 uses index 52. If one address were removed, row 52 would wrap to
     * 52 % 52 = 0 and open the first recording. Each string goes unchanged into an intent extra
     * for the player, so spaces in a path stay percent-encoded as in the entries here.
     */
    public static final String[] linkad3iya = {
            "https://quran-karime.com/adkar/001.mp3",
            "https://quran-karime.com/adkar/002.mp3",
            "https://quran-karime.com/adkar/003.mp3",
            "https://quran-karime.com/adkar/004.mp3",
            "https://quran-karime.com/adkar/005.mp3",
            "https://quran-karime.com/adkar/006.mp3",
            "https://quran-karime.com/adkar/007.mp3",
            "https://quran-karime.com/adkar/008.mp3",
            "https://quran-karime.com/adkar/009.mp3",
            "https://quran-karime.com/adkar/010.mp3",
            "https://quran-karime.com/adkar/011.mp3",
            "https://quran-karime.com/adkar/012.mp3",
            "https://quran-karime.com/adkar/013.mp3",
            "https://quran-karime.com/adkar/014.mp3",
            "https://quran-karime.com/adkar/015.mp3",
            "https://quran-karime.com/adkar/016.mp3",
            "https://quran-karime.com/adkar/017.mp3",
            "https://quran-karime.com/adkar/018.mp3",
            // Dua by Mohamed Hesham
            "https://apssislamic.com/Mohamed%20Hesham/do3ae001.mp3",
            "https://apssislamic.com/Mohamed%20Hesham/do3ae002.mp3",
            "https://apssislamic.com/Mohamed%20Hesham/do3ae003.mp3",
            "https://apssislamic.com/Mohamed%20Hesham/do3ae004.mp3",
            //  Dua by عبيدة موفق
            "https://apssislamic.com/Obeida%20Muwaffaq/do3ae001.mp3",
            "https://apssislamic.com/Obeida%20Muwaffaq/do3ae002.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/001.mp3",
            "https://archive.org/download/koonoz-Doaa/002.mp3",
            "https://archive.org/download/koonoz-Doaa/003.mp3",
            "https://archive.org/download/koonoz-Doaa/004.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/005.mp3",
            "https://archive.org/download/koonoz-Doaa/006.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/007.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/008.mp3",
            "https://archive.org/download/koonoz-Doaa/009.mp3",
            "https://archive.org/download/koonoz-Doaa/010.mp3",
            "https://archive.org/download/koonoz-Doaa/011.mp3",
            "https://archive.org/download/koonoz-Doaa/012.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/013.mp3",
            "https://archive.org/download/koonoz-Doaa/014.mp3",
            "https://archive.org/download/koonoz-Doaa/015.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/016.mp3",
            "https://archive.org/download/koonoz-Doaa/017.mp3",
            "https://archive.org/download/koonoz-Doaa/018.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/019.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/020.mp3",
            "https://archive.org/download/koonoz-Doaa/021.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/022.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/023.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/024.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/025.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/026.mp3",
            "https://archive.org/download/koonoz-Doaa/027.mp3",
            "https://ia601903.us.archive.org/17/items/koonoz-Doaa/028.mp3",
            "https://ia801903.us.archive.org/17/items/koonoz-Doaa/029.mp3",
    };
}
