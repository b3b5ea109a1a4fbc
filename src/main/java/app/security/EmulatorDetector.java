/*
 * Decides whether the app is running on an emulator or x86 virtual machine by running a fixed
 * sequence of shell probes through ShellUtil.exec2. It returns true at the first probe that finds
 * a match, so later probes run only when every earlier one came back empty. Most probes grep a
 * kernel file or directory listing and treat any non-empty output as a hit. A few pipe the result
 * through wc -l and require a count above 0, because wc always prints a number.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;

import app.device.ShellUtil;

public class EmulatorDetector {

    public boolean isEmulator(Context context) {
        String x;
        // The first probes check the kernel's input device list and the excluded-input-devices
        // file for the listed virtual machine names.
        x = ShellUtil.exec2("cat /proc/bus/input/devices | grep -E \"androVM|VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /etc/excluded-input-devices.xml | grep Android-x86");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // Interrupt lines and bus names are checked for virtio and similar paravirtual device
        // drivers.
        x = ShellUtil.exec2("cat /proc/interrupts | grep -E \"tbox|virtio|vbox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls /sys/bus | grep virtio");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // The uevent files of cpu0 and cpu1 and the cpu modalias are checked for an x86 marker.
        x = ShellUtil.exec2("cat /sys/devices/system/cpu/cpu0/uevent | grep -E \":x86\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/system/cpu/cpu1/uevent | grep -E \":x86\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/system/cpu/modalias | grep -E \":x86\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // These DMI identity files (product, board, modalias, bios version and uevent) are checked
        // for the hypervisor name.
        x = ShellUtil.exec2("cat /sys/devices/virtual/dmi/id/product_name | grep -E \"VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/virtual/dmi/id/board_name | grep -E \"VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/virtual/dmi/id/modalias | grep -E \"VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/virtual/dmi/id/bios_version | grep -E \"VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /sys/devices/virtual/dmi/id/uevent | grep -E \"VirtualBox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls /sys/class | grep -E \"virtpipe|vbox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /system/etc/excluded-input-devices.xml | grep -E \"VirtualBox|-x86|Android-x86\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // The grep -v filters drop names that match the broad patterns without being markers, such
        // as "intelligent" or libsystemInfo_x86.
        x = ShellUtil.exec2("ls /system/lib | grep -E \"vboxpcismv.ko|tbox|vbox|_x86|x86.|intel|-x86|mg.ko|msf.ko|libhoudini\" | grep -v intelligent | grep -v libsystemInfo_x86");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls /lib/modules | grep android-x86");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // ls with no path lists the process's working directory. grep -v knox excludes names that
        // only match because they contain "nox".
        x = ShellUtil.exec2("ls | grep -E \"nox|x86|android-x86\" | grep -v knox");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls / | grep -E \"intel.rc|.intel|android_x86|vbox86|vbox|_x86|x86.|.x86\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // The output of wc -l is a count, so the test parses the trimmed text and requires it to
        // be above 0 rather than just non-empty.
        x = ShellUtil.exec2("ls /dev | grep -E \"vboxpci|vboxguest|vboxuser|vhost-net|vbox|virtpipe|tbox\" | wc -l");
        if (!TextUtils.isEmpty(x) && Integer.valueOf(x.trim()) > 0) {
            return true;
        }

        x = ShellUtil.exec2("cat /proc/version | grep -E \"build@Build2|android-x86|jdoe@devhost1|x86|asmith@ubuntu\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls /sys/class | grep -E \"virtio|virtpipe|vbox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // Here trim is applied to the exec2 result before the emptiness check, so a result of only
        // whitespace counts as empty.
        x = ShellUtil.exec2("ls /sys/class/* | grep -E \"vbox|vhost_net\" | wc -l").trim();
        if (!TextUtils.isEmpty(x) && Integer.valueOf(x) > 0) {
            return true;
        }

        x = ShellUtil.exec2("cat /proc/misc | grep -E \"vbox|vboxpci|vboxuser|vboxguest|vhost-net\" | wc -l").trim();
        if (!TextUtils.isEmpty(x) && Integer.valueOf(x) > 0) {
            return true;
        }

        // Registered device drivers, and then the PCI device list, loaded modules and filesystems
        // in the next probes, are checked for virtual or Intel-platform names.
        x = ShellUtil.exec2("cat /proc/devices | grep -E \"virtpipe|virtblk|intel_mid_scu|intel\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // This reads a file named version relative to the working directory, not /proc/version.
        x = ShellUtil.exec2("cat version | grep android-x86");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /system/etc/cpuinfo | grep -E \"Intel|AMD\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /proc/bus/pci/devices | grep -E \"vbox|tbox|virtio|intel\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /proc/modules | grep -E \"virtio|vbox|intel\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("cat /proc/filesystems | grep -E \"vbox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        // Mounts are checked for shared-folder filesystems.
        x = ShellUtil.exec2("cat /proc/mounts | grep -E \"windows|vboxsf|vbox\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }

        x = ShellUtil.exec2("ls /system/lib/modules | grep -E \"android-x86|x86|4.0.9-android\"");
        if (!TextUtils.isEmpty(x)) {
            return true;
        }
        // Reached only after every probe produced no match.
        return false;
    }
}
