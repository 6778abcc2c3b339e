/*
 * Plain data holder: two ids, a day number, and date, tall and weight kept as strings.
 */
package pr.lifestyle.animalwidget;

class BodyData
{
    int nId;
    int nChildId;
    int nDay;
    String sDate;
    String sTall;
    String sWeight;
};
